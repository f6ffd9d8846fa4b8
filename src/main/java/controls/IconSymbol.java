package controls;

/**
 * The symbols shown on buttons, menu items, toasts and dialogs. Each is drawn as its word.
 */
public enum IconSymbol {
    ArrowRight, Backward, Bookmark, BookmarkEmpty, Cancel, CancelSmall, ChartLine, Check, Copy,
    Crown, Download, Exclamation, Filter, Forward, GraduationCap, Heart, HeartEmpty, Info, Like,
    List, ListBullet, LogOut, MarketBasket, OpenDown, OpenUp, Pencil, Plus, Refresh, Rocket, Save,
    Search, Settings, Sort, Star, StarEmpty, Switch, TrashBold, VolumeUp;

    /** The word drawn for the symbol: its name split into lower-case words, e.g. "heart empty". */
    public String getWord() {
        return name().replaceAll("([a-z])([A-Z])", "$1 $2").toLowerCase();
    }
}
