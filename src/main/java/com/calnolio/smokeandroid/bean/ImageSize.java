/*
 * Mutable pair of public ints for a width and height, both starting at 0.
 */
package com.calnolio.smokeandroid.bean;

public class ImageSize {
        public int width;
        public int height;

}
