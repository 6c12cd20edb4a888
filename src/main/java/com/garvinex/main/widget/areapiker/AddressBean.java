/*
 * A four-level region tree built from DicEntity nodes. An AddressBean holds ProvinceBean children,
 * each province holds CityBean children, and each city holds plain DicEntity areas, which end the
 * tree. Each children list is whatever its setter or a deserializer stored, and stays null until
 * then.
 */
package com.garvinex.main.widget.areapiker;

import com.garvinex.main.mvvm.main.entity.DicEntity;

import java.util.List;

/**
 * A nation with its provinces, each province with its cities, each city with its areas.
 */
public class AddressBean extends DicEntity {

    private List<ProvinceBean> children;

    public List<ProvinceBean> getChildren() {
        return children;
    }

    public void setChildren(List<ProvinceBean> children) {
        this.children = children;
    }

    public static class ProvinceBean extends DicEntity {

        private List<CityBean> children;

        public List<CityBean> getChildren() {
            return children;
        }

        public void setChildren(List<CityBean> children) {
            this.children = children;
        }

        public static class CityBean extends DicEntity {

            /**
             * Areas are plain DicEntity objects, so they have no children list of their own.
             */
            private List<DicEntity> children;

            public List<DicEntity> getChildren() {
                return children;
            }

            public void setChildren(List<DicEntity> children) {
                this.children = children;
            }
        }
    }
}
