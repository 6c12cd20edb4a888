/*
 * Mutable grid item; as a plain class, equality compares identity, not fields.
 */
package com.garvinex.main.mvvm.main.entity

class GridModelBean(var id: String,var iconRes: Any , var name: String) {
    /**
     * The text shows name and iconRes only; id is left out.
     */
    override fun toString(): String {
        return "GridModelBean{" +
                "name='" + name + '\'' +
                ", iconRes=" + iconRes +
                '}'
    }
}
