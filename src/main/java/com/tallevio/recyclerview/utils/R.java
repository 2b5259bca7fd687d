package com.tallevio.recyclerview.utils;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int layoutManager = 2130968900;
        /**
         * May be a boolean value, such as "<code>true</code>" or "<code>false</code>".
         */
        public static final int reverseLayout = 2130969083;
        /**
         * Controls how many columns in a grid
         */
        public static final int spanCount = 2130969115;
        /**
         * Used when layout manager is a LinearLayoutManager.
         * It changes the layout to start from the end of the list.
         */
        public static final int stackFromEnd = 2130969122;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int card_insets = 2131165266;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165348;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165349;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165350;

        private dimen() {
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131361997;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820676;

        private string() {
        }
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a RecyclerView.
         */
        public static final int[] RecyclerView = {
                16842948, 16842993, 2130968818,
                2130968819, 2130968820, 2130968821,
                2130968822, 2130968900, 2130969083,
                2130969115, 2130969122};
        /**
         * This symbol is the offset where the android:descendantFocusability
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_android_descendantFocusability = 1;
        /**
         * This symbol is the offset where the android:orientation
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_android_orientation = 0;
        /**
         * This symbol is the offset where the fastScrollEnabled
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_fastScrollEnabled = 2;
        /**
         * This symbol is the offset where the fastScrollHorizontalThumbDrawable
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        /**
         * This symbol is the offset where the fastScrollHorizontalTrackDrawable
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        /**
         * This symbol is the offset where the fastScrollVerticalThumbDrawable
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        /**
         * This symbol is the offset where the fastScrollVerticalTrackDrawable
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        /**
         * This symbol is the offset where the {@link R.attr#layoutManager}
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_layoutManager = 7;
        /**
         * This symbol is the offset where the {@link R.attr#reverseLayout}
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_reverseLayout = 8;
        /**
         * This symbol is the offset where the {@link R.attr#spanCount}
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_spanCount = 9;
        /**
         * This symbol is the offset where the {@link R.attr#stackFromEnd}
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_stackFromEnd = 10;

        private styleable() {
        }
    }
}
