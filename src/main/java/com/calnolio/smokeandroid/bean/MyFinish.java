package com.calnolio.smokeandroid.bean;

import java.io.Serializable;

/**
    * @ClassName: MyFinish
    * @Description: 已完成Entity
    */
public class MyFinish implements Serializable {
}
