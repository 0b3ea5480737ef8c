package ly.img.android.authorization;

public final class R {
    public R() {
    }

    public static final class string {
        public static final int app_name = 2131820617;

        public string() {
        }
    }
}
