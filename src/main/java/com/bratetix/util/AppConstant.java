/*
 * Shared settings: album name, grid padding and column count, and the accepted image file
 * extensions jpg, jpeg and png.
 */
package com.bratetix.util;

import java.util.Arrays;
import java.util.List;

public class AppConstant {

    public static final String PHOTO_ALBUM = "Hello Camera";

    public static final int GRID_PADDING = 8;
    public static final int NUM_OF_COLUMNS = 3;

    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg",
            "png");
}
