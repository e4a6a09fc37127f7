package com.calnolio.smokeandroid.bean;

import java.io.Serializable;

/**
 * @ClassName: MyResult
 * @Description: 测试结果Entity
 */
public class MyResult implements Serializable{
}
