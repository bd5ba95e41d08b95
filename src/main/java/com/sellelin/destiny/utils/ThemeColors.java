/*
 * Holds a fixed palette of ten hex color strings and picks one at random. Math.random() times the
 * length gives 0 up to just under 10, so the int cast yields indices 0 through 9. getColors
 * returns the shared array itself, so a caller's writes change the palette.
 */
package com.sellelin.destiny.utils;

public final class ThemeColors {
    public static final ThemeColors.ThemeColorsCompanion Companion = new ThemeColorsCompanion();
    private static String[] colors = {"#CD8181", "#A98D98", "#DC9666", "#81ABCD", "#8199CD", "#8CA871", "#927EA8", "#74B0B2",
            "#CDA481", "#838E9A"};

    public static final String[] getColors() {
        return colors;
    }

    public static final class ThemeColorsCompanion {
        private ThemeColorsCompanion() {
        }

        public final String pickRandomColor() {
            return getAllColors()[(int) (Math.random() * getAllColors().length)];
        }

        public final String[] getAllColors() {
            return ThemeColors.getColors();
        }
    }
}
