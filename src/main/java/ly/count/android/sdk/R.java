package ly.count.android.sdk;

public final class R {
    private R() {}

    public static final class id {

        /** RatingBar element ID for identification */
        public static final int ratingBar = 2131296807;

        private id() {}
    }

    public static final class layout {

        /** Star rating layout */
        public static final int star_rating_layout = 2131493072;

        private layout() {}
    }
}
