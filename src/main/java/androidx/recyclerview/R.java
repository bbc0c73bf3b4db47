package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int fastScrollEnabled = 2130903300;
        public static final int fastScrollHorizontalThumbDrawable = 2130903301;
        public static final int fastScrollHorizontalTrackDrawable = 2130903302;
        public static final int fastScrollVerticalThumbDrawable = 2130903303;
        public static final int fastScrollVerticalTrackDrawable = 2130903304;
        public static final int layoutManager = 2130903370;
        public static final int recyclerViewStyle = 2130903560;
        public static final int reverseLayout = 2130903565;
        public static final int spanCount = 2130903597;
        public static final int stackFromEnd = 2130903608;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131099768;
        public static final int fastscroll_margin = 2131099769;
        public static final int fastscroll_minimum_range = 2131099770;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099780;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099781;
        public static final int item_touch_helper_swipe_escape_velocity = 2131099782;

        private dimen() {
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131231148;

        private id() {
        }
    }

    public static final class styleable {
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
        public static final int[] RecyclerView = {16842948, 16842987, 16842993, com.telvonex.photo.editor.makeup.camera.R.attr.fastScrollEnabled, com.telvonex.photo.editor.makeup.camera.R.attr.fastScrollHorizontalThumbDrawable, com.telvonex.photo.editor.makeup.camera.R.attr.fastScrollHorizontalTrackDrawable, com.telvonex.photo.editor.makeup.camera.R.attr.fastScrollVerticalThumbDrawable, com.telvonex.photo.editor.makeup.camera.R.attr.fastScrollVerticalTrackDrawable, com.telvonex.photo.editor.makeup.camera.R.attr.layoutManager, com.telvonex.photo.editor.makeup.camera.R.attr.reverseLayout, com.telvonex.photo.editor.makeup.camera.R.attr.spanCount, com.telvonex.photo.editor.makeup.camera.R.attr.stackFromEnd};

        private styleable() {
        }
    }
}
