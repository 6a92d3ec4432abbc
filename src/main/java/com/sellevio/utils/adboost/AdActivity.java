/*
 * Builds the house-ad screens in code, with no layout files: onCreate reads the intent and either
 * hands the whole activity to an OfferActivity delegate or picks one screen kind and builds its
 * views. Each built screen broadcasts its own events through send, so the placement that started
 * it learns of display, clicks, answers and dismissal. The static showing flag is raised in
 * onCreate and lowered in onDestroy. The nested click listeners hold the activity and call back
 * into finish, open or answer.
 */
package com.sellevio.utils.adboost;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellevio.utils.R;
import com.sellevio.utils.adboost.model.AdDataRepository;
import com.sellevio.utils.adboost.model.SelfAdData;
import com.sellevio.utils.adboost.model.SelfImageInfo;
import com.sellevio.utils.adboost.offer.BaseAdActivity;
import com.sellevio.utils.adboost.offer.OfferActivity;
import com.sellevio.utils.adboost.util.AdClickHandler;
import com.sellevio.utils.adboost.util.AdTracker;
import com.sellevio.utils.common.ImageLoader;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.Config;

/**
 * The house-ad screens. By the intent's extras: "ad_task_type" the offer page (OfferActivity);
 * "view_type" 1 the ad of the icon ("icon_show", "icon_data"), the exit screen ("page" "exit",
 * with an ad when "show_ad") or the interstitial of "page"; "view_type" 4 the more-apps list. A
 * screen tells its placement what happens through broadcasts
 * "{package}.{kind}.{displayed|clicked|dismissed}:{unique_id}"; the exit screen sends the answer
 * as "{package}.exit.{exit|no}:{unique_id}".
 */
public class AdActivity extends Activity {

    /** An AdActivity is open (read by ads.AdManager.isShowing). */
    static boolean showing;

    /**
     * Set only for the offer page; when set, the activity builds no view of its own and leaves
     * kind null.
     */
    private BaseAdActivity delegate;
    /**
     * The screen kind ("icon", "exit", "interstitial" or "more"); it is the middle part of every
     * broadcast and decides what onDestroy sends.
     */
    private String kind;
    private String uniqueId;
    private String page;
    /**
     * Becomes true once the exit screen has broadcast an answer, so onDestroy does not send a
     * second "no".
     */
    private boolean answered;

    public static boolean isShowing() {
        return showing;
    }

    /**
     * Null for every screen but the offer page.
     */
    public BaseAdActivity getDelegate() {
        return delegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Raised before any early finish, so even a screen that closes at once counts as showing
        // until onDestroy.
        showing = true;
        Intent intent = getIntent();
        uniqueId = intent.getStringExtra("unique_id");
        page = intent.getStringExtra("page");
        // The offer page returns early, so it never sends "displayed" and its close is reported by
        // the delegate's onClose instead.
        if (intent.hasExtra("ad_task_type")) {
            delegate = new OfferActivity();
            delegate.onCreate(this, savedInstanceState);
            return;
        }
        // A missing "view_type" reads as 0, which matches no screen and finishes with kind null,
        // so no broadcast is sent at all.
        int viewType = intent.getIntExtra("view_type", 0);
        if (viewType == 1 && intent.getBooleanExtra("icon_show", false)) {
            kind = "icon";
            // The icon's ad comes in the intent itself, not from the repository, and is drawn
            // small (large false).
            setContentView(adScreen((SelfAdData) intent.getSerializableExtra("icon_data"), false));
        } else if (viewType == 1 && "exit".equals(page)) {
            kind = "exit";
            // Without "show_ad" the exit screen is only the question and its two buttons.
            setContentView(exitScreen(intent.getBooleanExtra("show_ad", false) ? AdDataRepository.getAdData("interstitial", "exit") : null));
        } else if (viewType == 1) {
            kind = "interstitial";
            SelfAdData ad = AdDataRepository.getAdData("interstitial", page);
            // No interstitial for this page: the activity finishes without "displayed", but kind
            // is already set, so onDestroy still sends "dismissed".
            if (ad == null) {
                finish();
                return;
            }
            setContentView(adScreen(ad, true));
        } else if (viewType == 4) {
            kind = "more";
            setContentView(moreScreen());
        } else {
            finish();
            return;
        }
        Logger.log("adboost", kind, page, "screen shown");
        send("displayed");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (delegate != null) delegate.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // The offer delegate can veto the back key; when it allows it, kind is null and the
        // activity simply finishes.
        if (delegate != null && !delegate.canClose()) return;
        if ("exit".equals(kind)) {
            // Back on the exit screen counts as the answer "no", sent at once rather than from
            // onDestroy.
            answer(false);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        showing = false;
        if (delegate != null) {
            delegate.onClose();
        } else if ("exit".equals(kind) && !answered) {
            send("no");
        } else if (kind != null) {
            send("dismissed");
        }
        super.onDestroy();
    }

    private void send(String event) {
        // For example package "com.game", kind "icon", event "clicked" and unique_id "7" give the
        // action "com.game.icon.clicked:7"; a missing unique_id is concatenated as "null".
        sendBroadcast(new Intent(getPackageName() + "." + kind + "." + event + ":" + uniqueId));
    }

    private void answer(boolean leave) {
        answered = true;
        send(leave ? "exit" : "no");
        finish();
    }

    private void open(SelfAdData ad) {
        // Opening the ad does not finish the screen; the player still closes it separately.
        AdClickHandler.handle(this, ad, kind);
        if (AdBoostConfig.trackingEnabled) {
            AdTracker.track(kind, page, "click", ad);
        }
        send("clicked");
    }

    private void shown(SelfAdData ad) {
        if (AdBoostConfig.trackingEnabled) {
            AdTracker.track(kind, page, "show", ad);
        }
    }

    /**
     * One ad: its large picture (an interstitial) or its icon, title, text and a button that opens
     * it; a close button on top.
     */
    private View adScreen(SelfAdData ad, boolean large) {
        LinearLayout root = column();
        root.setBackgroundColor(Color.rgb(32, 32, 48));
        Button close = button(R.string.sellevio_close, Color.GRAY);
        close.setOnClickListener(new FinishClick(this));
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        root.addView(close, closeParams);
        if (ad != null) {
            root.addView(adBlock(ad, large));
        }
        return root;
    }

    private View adBlock(final SelfAdData ad, boolean large) {
        LinearLayout block = column();
        ImageView picture = new ImageView(this);
        // Only a large block looks for an image of type "l"; an ad without one falls back to its
        // icon.
        SelfImageInfo image = large ? ad.getRandomImageByType("l") : null;
        if (image != null) {
            // ad.res records which picture is shown, set before shown(ad) reports the show.
            ad.res = image.imgurl;
            ImageLoader.getInstance().load(Config.buildImageUrl(Config.serverDomain, image.imgurl), picture);
        } else {
            ad.res = ad.icon;
            ImageLoader.getInstance().load(ad.iconurl, picture);
        }
        // Large gives a 280dp by 160dp picture, small a 120dp square; with density 2 that is 560
        // by 320 pixels or 240 by 240.
        int side = dp(large ? 280 : 120);
        block.addView(picture, new LinearLayout.LayoutParams(side, large ? dp(160) : side));
        block.addView(text(ad.title, 20));
        block.addView(text(TextUtils.isEmpty(ad.ldesc) ? ad.sdesc : ad.ldesc, 14));
        Button action = button(R.string.sellevio_play_now, Color.rgb(76, 190, 153));
        action.setOnClickListener(new OpenClick(this, ad));
        block.addView(action);
        // The show is tracked when the block is built, before the view is on screen.
        shown(ad);
        return block;
    }

    private View exitScreen(SelfAdData ad) {
        LinearLayout root = column();
        root.setBackgroundColor(Color.rgb(32, 32, 48));
        if (ad != null) {
            root.addView(adBlock(ad, true));
        }
        // The exit screen has no close button; it ends through Yes, No, back or destruction, and
        // each of these path broadcasts an answer.
        TextView question = text(getString(R.string.sellevio_exit_title), 18);
        root.addView(question);
        LinearLayout buttons = new LinearLayout(this);
        Button yes = button(R.string.sellevio_exit_yes, Color.rgb(200, 70, 60));
        yes.setOnClickListener(new AnswerClick(this, true));
        Button no = button(R.string.sellevio_exit_no, Color.rgb(76, 190, 153));
        no.setOnClickListener(new AnswerClick(this, false));
        buttons.addView(yes);
        buttons.addView(no);
        root.addView(buttons);
        return root;
    }

    /**
     * The "more" apps, one row each (icon, title, text); a row opens its app.
     */
    private View moreScreen() {
        LinearLayout list = column();
        list.setBackgroundColor(Color.WHITE);
        TextView title = text(getString(R.string.sellevio_more_title), 20);
        title.setTextColor(Color.BLACK);
        list.addView(title);
        // An empty list leaves only the title and the close button; each row is tracked as shown
        // when built.
        for (SelfAdData ad : AdDataRepository.getAdList("more")) {
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView icon = new ImageView(this);
            ad.res = ad.icon;
            ImageLoader.getInstance().load(ad.iconurl, icon);
            row.addView(icon, new LinearLayout.LayoutParams(dp(56), dp(56)));
            TextView name = text(ad.title + "\n" + ad.sdesc, 14);
            name.setTextColor(Color.BLACK);
            name.setGravity(Gravity.START);
            row.addView(name);
            row.setOnClickListener(new OpenClick(this, ad));
            list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            shown(ad);
        }
        Button close = button(R.string.sellevio_close, Color.GRAY);
        close.setOnClickListener(new FinishClick(this));
        list.addView(close);
        // The list goes in a ScrollView so a long list of apps stays reachable.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scroll;
    }

    private LinearLayout column() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(dp(16), dp(16), dp(16), dp(16));
        return layout;
    }

    private TextView text(String value, int sizeSp) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(4), 0, dp(4));
        return view;
    }

    private Button button(int label, int color) {
        Button button = new Button(this);
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        return button;
    }

    private int dp(int value) {
        // Truncates toward zero, so 16dp at density 2.75 gives 44 pixels.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Static nested listeners keep a plain reference to the activity rather than an implicit outer
     * one.
     */
    static class FinishClick implements View.OnClickListener {
        final AdActivity activity;

        FinishClick(AdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.finish();
        }
    }

    static class OpenClick implements View.OnClickListener {
        final AdActivity activity;
        final SelfAdData ad;

        OpenClick(AdActivity activity, SelfAdData ad) {
            this.activity = activity;
            this.ad = ad;
        }

        @Override
        public void onClick(View view) {
            activity.open(ad);
        }
    }

    static class AnswerClick implements View.OnClickListener {
        final AdActivity activity;
        final boolean leave;

        AnswerClick(AdActivity activity, boolean leave) {
            this.activity = activity;
            this.leave = leave;
        }

        @Override
        public void onClick(View view) {
            activity.answer(leave);
        }
    }
}
