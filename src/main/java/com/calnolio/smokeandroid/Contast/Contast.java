/*
 * Holds one static UserSys shared across screens, such as the case form.
 */
package com.calnolio.smokeandroid.Contast;

import com.calnolio.smokeandroid.bean.UserSys;

public class Contast {


    public static UserSys userALL;
}
