/*
 * Builds the home screen as a vertical stack: a top bar with a title and account buttons, a
 * content area that shows one of four tab views, and a bottom bar of four icon tabs. A tap on a
 * BottomBar tab sends its index through TabListener to selectTab. selectTab swaps the content
 * view, highlights the tab and sets the title, and it creates each tab view only the first time
 * that tab is shown. Menu actions from the tab views and from the settings button all pass through
 * menuButtonListener to the NavigateListener set by the owner, and they are dropped while none is
 * set. currentTab is the state that selectTab, handleBack and refresh share.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.MainActivity;
import app.setup.ResultSaver;
import app.setup.RewardDialog;

import controls.IconButton;
import controls.IconSymbol;

import popups.ConfirmDialog;
import popups.Toast;

import utils.Colors;
import utils.Dimens;
import utils.ProgressStore;
import utils.Strings;
import utils.TextSizes;

public class HomeNavigationView extends LinearLayout {

    /**
     * Row of four equal-width icon tabs. It keeps no selection of its own: it reports taps through
     * tabListener, and the outer view decides what to highlight by calling highlightTab.
     */
    private static class BottomBar extends LinearLayout {

        private final int selectedForeground;
        private final int unselectedForeground;
        private final IconButton[] tabButtons;
        private TabListener tabListener;

        private BottomBar(Context context) {
            super(context);

            this.selectedForeground = Colors.contrast();
            // Unselected tabs use the base color at alpha 140 out of 255, about 55% opaque, so
            // they look dimmed next to the fully opaque contrast color of the selected tab.
            this.unselectedForeground = Colors.withAlpha(140, Colors.base());
            final int size = Dimens.toPixels(context, 61);

            setOrientation(HORIZONTAL);
            // A weight sum of 4, with each button at weight 1 below, gives every tab a quarter of
            // the bar's width.
            setWeightSum(4F);
            setBackgroundColor(Colors.bar());

            // The array position is the tab index that reaches selectTab: 0 lists, 1 learning, 2
            // practice, 3 statistics, matching the switch cases there.
            tabButtons = new IconButton[4];

            final IconButton listsButton = new IconButton(context);
            listsButton.setSymbol(IconSymbol.ListBullet);
            tabButtons[0] = listsButton;

            final IconButton learnButton = new IconButton(context);
            learnButton.setSymbol(IconSymbol.GraduationCap);
            tabButtons[1] = learnButton;

            final IconButton practiceButton = new IconButton(context);
            practiceButton.setSymbol(IconSymbol.Rocket);
            tabButtons[2] = practiceButton;

            final IconButton statsButton = new IconButton(context);
            statsButton.setSymbol(IconSymbol.ChartLine);
            tabButtons[3] = statsButton;

            final LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonLp.weight = 1F;

            // One listener is shared by all four buttons, and the tag set in the loop tells them
            // apart.
            final View.OnClickListener buttonClickListener = this::onTabClicked;

            for (int i = 0; i < tabButtons.length; i++) {
                tabButtons[i].setForeground(unselectedForeground);
                tabButtons[i].setPressedBackground(Colors.withAlpha(120, Colors.contrast()));
                tabButtons[i].setPressedForeground(Colors.bar());
                tabButtons[i].setLayoutParams(buttonLp);
                tabButtons[i].setSize(size);
                // The tag is the boxed tab index that onTabClicked unboxes, so it must stay equal
                // to the array position.
                tabButtons[i].setTag(i);
                tabButtons[i].setOnClickListener(buttonClickListener);
                addView(tabButtons[i]);
            }

        }

        private void onTabClicked(View view) {
            // Views without a tag are ignored, which keeps the unboxing cast below from failing on
            // null.
            if (view.getTag() == null) {
                return;
            }

            if (tabListener != null) {
                // The tab is not highlighted here. selectTab does that through highlightTab, so a
                // tap made while no listener is set changes nothing on screen.
                tabListener.onTabSelected((int) view.getTag());
            }
        }

        /**
         * An index outside 0..3 matches no button and leaves every tab in the unselected color.
         */
        public void highlightTab(int index) {
            for (int i = 0; i < tabButtons.length; i++) {
                tabButtons[i].setForeground(i == index ? selectedForeground : unselectedForeground);
            }
        }

        public void setTabListener(TabListener tabListener) {
            this.tabListener = tabListener;
        }
    }

    /**
     * Non-static because its handlers use the outer view's contentContainer, navigateListener,
     * menuButtonListener, activity and context.
     */
    private class TopBar extends LinearLayout {

        private final TextView titleView;
        /**
         * Stays null when the stars counter is not added. refreshStars and the title margin both
         * test for that null.
         */
        private ResultSaver starsView;

        private TopBar(Context context) {
            super(context);

            setOrientation(HORIZONTAL);
            setBackgroundColor(Colors.contrast());

            final LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            final IconButton menuButton = new IconButton(context);
            menuButton.setSymbol(IconSymbol.Settings);
            menuButton.setForeground(Colors.accent);
            menuButton.setPressedForeground(Colors.accent);
            menuButton.setPressedBackground(Colors.pressed());
            menuButton.setLayoutParams(buttonLp);
            menuButton.setSize(Dimens.toPixels(context, 45));
            menuButton.setOnClickListener(this::onMenuClicked);

            // A premium user who is not ad-free gets a crown button. Everyone else gets the market
            // button, and a stars counter is added only when the user is also not ad-free.
            if (TextSizes.isPremium() && !TextSizes.isAdFree()) {
                final IconButton profileButton = new IconButton(context);
                profileButton.setSymbol(IconSymbol.Crown);
                profileButton.setForeground(Colors.premium);
                profileButton.setPressedForeground(Colors.premium);
                profileButton.setPressedBackground(Colors.pressed());
                profileButton.setLayoutParams(buttonLp);
                profileButton.setSize(Dimens.toPixels(context, 45));
                profileButton.setOnClickListener(v -> onCrownClicked(context, v));
                addView(profileButton);
            } else {
                final IconButton marketButton = new IconButton(context);
                marketButton.setSymbol(IconSymbol.MarketBasket);
                marketButton.setForeground(Colors.accent);
                marketButton.setPressedForeground(Colors.accent);
                marketButton.setPressedBackground(Colors.pressed());
                marketButton.setLayoutParams(buttonLp);
                marketButton.setSize(Dimens.toPixels(context, 45));
                marketButton.setOnClickListener(v -> onMarketClicked(context, v));
                addView(marketButton);

                if (!TextSizes.isAdFree()) {
                    final LinearLayout.LayoutParams starLp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    starLp.gravity = Gravity.CENTER_VERTICAL;

                    // Uses the outer context field, which is already set because the outer
                    // constructor assigns it before it creates the TopBar.
                    starsView = new ResultSaver(HomeNavigationView.this.context);
                    starsView.setLayoutParams(starLp);
                    starsView.setStarsCount(ProgressStore.getStars());
                    starsView.setMinimumWidth(Dimens.toPixels(HomeNavigationView.this.context, 50));
                    starsView.setOnClickListener(v -> onStarsClicked(v));
                    addView(starsView);
                }
            }

            final LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The right margin balances the title between the bars. With the counter, the left
            // side holds the 45 dp market button and the counter (at least 50 dp), and the right
            // side holds a 50 dp margin and the 45 dp menu button, so the centered title sits in
            // the middle of the bar.
            titleLp.setMargins(0, 0, starsView != null ? Dimens.toPixels(context, 50) : 0, 0);
            titleLp.weight = 1F;

            final RelativeLayout titleHolder = new RelativeLayout(context);
            titleHolder.setLayoutParams(titleLp);

            final RelativeLayout.LayoutParams captionLp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            captionLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            captionLp.setMargins(0, 0, 0, 0);

            titleView = new TextView(context);
            titleView.setLayoutParams(captionLp);
            titleView.setTextSize(19F);
            titleView.setTextColor(Colors.accent);
            titleView.setSingleLine(true);
            titleHolder.addView(titleView);

            addView(titleHolder);

            // Added last so the settings button sits at the right end, after the title holder,
            // which takes the remaining width through weight 1.
            addView(menuButton);
        }

        private void onMenuClicked(View view) {
            // Goes through the same listener as the tab views, so the setup action reaches
            // navigateListener with list id -1.
            menuButtonListener.onMenuButtonClick(MainActivity.SHOW_SETUP);
        }

        private void onMarketClicked(Context context, View view) {
            // Shows the thanks message when the user is premium but not ad-free, or when no
            // navigate listener is set. Otherwise it requests navigation code 32 with list id 0.
            if ((TextSizes.isPremium() && !TextSizes.isAdFree()) || navigateListener == null) {
                ConfirmDialog.showMessage(contentContainer, "Premium", Strings.get(context, "thanksPremium"));
                return;
            }
            navigateListener.onNavigateRequested(32, 0);
        }

        private void onCrownClicked(Context context, View view) {
            ConfirmDialog.showMessage(contentContainer, "Premium", Strings.get(context, "thanksPremium"));
        }

        /**
         * The reward dialog calls this. It stores the stars first, so refreshStars can compare the
         * new total with the count still on screen and announce the difference.
         */
        private void onPurchaseComplete(int count) {
            ProgressStore.addStars(count);
            HomeNavigationView.this.topBar.refreshStars();
        }

        private void onStarsClicked(View view) {
            // The dialog is shown over the whole home view, not only over the top bar.
            new RewardDialog(activity, 0, true, this::onPurchaseComplete).show(HomeNavigationView.this);
        }

        public void refreshStars() {
            // Does nothing when there is no counter or the user is premium. This matches
            // selectTab, which wires the learning view's star callback only for non-premium users.
            if (this.starsView == null || TextSizes.isPremium()) {
                return;
            }
            // The difference is taken before the display is updated. For example, 10 shown and 15
            // stored gives diff 5 and a toast for 5 earned stars, while a drop in stars only
            // updates the count.
            final int diff = ProgressStore.getStars() - this.starsView.getStarsCount();
            this.starsView.setStarsCount(ProgressStore.getStars());

            if (diff > 0) {
                Toast.show(
                        this,
                        Strings.get(HomeNavigationView.this.context, "congratu") + " "
                                + String.format(Strings.get(HomeNavigationView.this.context, "earnedStarsMes"), diff),
                        IconSymbol.Like,
                        3500, 1);
            }


        }

        public void setTitle(String title) {
            this.titleView.setText(title);
        }
    }

    /**
     * The owner receives navigation codes here. Menu actions pass list id -1 and the market button
     * passes 0.
     */
    public interface NavigateListener {
        void onNavigateRequested(int navigateTo, int listId);
    }

    public interface ActionListener {
        void onAction();
    }

    /**
     * Private because only BottomBar reports taps, and only to selectTab.
     */
    private interface TabListener {
        void onTabSelected(int index);
    }

    private final Activity activity;
    private final Context context;

    private final RelativeLayout contentContainer;
    private final TopBar topBar;
    private final BottomBar bottomBar;

    /**
     * -1 means no tab is shown yet, so the constructor's selectTab(0) is not skipped by the
     * same-tab check.
     */
    private int currentTab;

    private LearningView learningView;
    private ListsView listsView;
    private PracticeMenuView practiceView;
    private StatisticsView statisticsView;
    private NavigateListener navigateListener;

    public HomeNavigationView(Activity activity) {
        // Child views are built with the application context, and the activity is kept separately
        // for the parts that take it, LearningView and RewardDialog.
        super(activity.getApplicationContext());

        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.currentTab = -1;

        setOrientation(VERTICAL);

        topBar = new TopBar(this.context);
        topBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(topBar);

        final LayoutParams contentContainerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Weight 1 lets the content area take all the height left between the top and bottom bars.
        contentContainerLp.weight = 1F;

        contentContainer = new RelativeLayout(this.context);
        contentContainer.setLayoutParams(contentContainerLp);
        addView(contentContainer);

        final LayoutParams bottomLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        bottomBar = new BottomBar(this.context);
        bottomBar.setLayoutParams(bottomLp);
        bottomBar.setTabListener(this::selectTab);
        addView(bottomBar);

        selectTab(0);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * selectTab(0) hands it to the first tab view. It reads navigateListener at click time, so a
     * listener set after construction still receives the actions.
     */
    private final Messages.OnMenuButtonClickListener menuButtonListener =
            new Messages.OnMenuButtonClickListener() {
                @Override
                public void onMenuButtonClick(int action) {
                    if (HomeNavigationView.this.navigateListener != null) {
                        HomeNavigationView.this.navigateListener.onNavigateRequested(action, -1);
                    }
                }
            };

    /**
     * Selecting the tab that is already shown does nothing. Tab views are kept after their first
     * creation, so switching back to a tab restores the same instance and its state.
     */
    public void selectTab(int newTab) {
        if (currentTab == newTab) {
            return;
        }
        currentTab = newTab;
        // The previous tab view is detached before the next one is added. Without this the
        // container would stack views, and re-adding a cached view that still has a parent throws
        // an IllegalStateException.
        contentContainer.removeAllViews();
        // currentTab and the highlight change before the switch. For an index outside 0..3 the
        // content is left empty, no tab is highlighted, and the default branch returns with the
        // old title still set.
        bottomBar.highlightTab(currentTab);

        String title = "";

        switch (currentTab) {
            case 0: {
                if (this.listsView == null) {
                    this.listsView = new ListsView(this.context);
                    listsView.setOnMenuButtonClickListener(this.menuButtonListener);
                }
                contentContainer.addView(listsView);
                title = Strings.get(this.context, "lists");
                break;
            }
            case 1: {
                if (this.learningView == null) {
                    this.learningView = new LearningView(this.activity);
                    learningView.setOnMenuButtonClickListener(this.menuButtonListener);
                    if (!TextSizes.isPremium()) {
                        // Star changes from learning update the top-bar counter only for
                        // non-premium users, who are the only users with a counter to refresh.
                        learningView.setOnStarsChangedListener(topBar::refreshStars);
                    }
                }
                contentContainer.addView(learningView);
                title = Strings.get(this.context, "learning");
                break;
            }
            case 2: {
                if (this.practiceView == null) {
                    this.practiceView = new PracticeMenuView(this.context);
                    practiceView.setOnMenuButtonClickListener(this.menuButtonListener);
                }
                contentContainer.addView(practiceView);
                title = Strings.get(this.context, "practice");
                break;
            }
            case 3: {
                if (this.statisticsView == null) {
                    this.statisticsView = new StatisticsView(this.context);
                    statisticsView.setOnMenuButtonClickListener(this.menuButtonListener);
                }
                contentContainer.addView(statisticsView);
                title = Strings.get(this.context, "statistics");
                break;
            }
            default:
                return;
        }

        topBar.setTitle(title);
    }

    /**
     * Returns false when it handled Back by going to the lists tab. It returns true only when the
     * lists tab is already shown, so the caller can perform its own Back.
     */
    public boolean handleBack() {
        if (currentTab != 0) {
            selectTab(0);
            return false;
        }
        return true;
    }

    /**
     * The star counter is refreshed on every call, but the learning view is refreshed only while
     * it is the visible tab.
     */
    public void refresh() {
        topBar.refreshStars();

        if (currentTab == 1) {
            if (learningView != null) {
                learningView.refresh();
            }
        }
    }

    public void setOnNavigateRequestListener(NavigateListener listener) {
        this.navigateListener = listener;
    }
}
