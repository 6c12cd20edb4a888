package com.garvinex.main.mvvm.mall.entity
