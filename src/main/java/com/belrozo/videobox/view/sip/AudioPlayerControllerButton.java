/*
 * Builds a compound player control that stacks a small progress spinner above an image and shows
 * one of three states: loading, play or pause. Each show method toggles which child is visible,
 * swaps the icon and accessibility description, and updates the playing flag that isPlaying
 * reports, so the flag is true only after showPauseButton and until another show method runs.
 */
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import us.zoom.videomeetings.R;

public class AudioPlayerControllerButton extends LinearLayout {
    /**
     * Created in every constructor before initView runs, since initView configures and adds it;
     * this is why it can be final while the image view, assigned inside initView, is not.
     */
    private final ProgressBar progressBar;
    private ImageView imageView;
    private boolean playing = false;

    public AudioPlayerControllerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        initView();
    }

    public AudioPlayerControllerButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        initView();
    }

    /**
     * Adds the spinner first and the image second, then starts in the play state with the spinner
     * hidden.
     */
    private void initView() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        progressBar.setIndeterminateDrawable(
                getResources().getDrawable(R.drawable.zm_sip_player_loading)
        );
        progressBar.setIndeterminate(false);
        addView(progressBar);
        imageView = new ImageView(getContext());
        addView(imageView);

        showPlayButton();
    }

    public AudioPlayerControllerButton(Context context) {
        super(context);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        initView();
    }

    public AudioPlayerControllerButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        initView();
    }

    /**
     * Loading hides the icon completely and clears the playing flag, so a caller that later needs
     * the pause state must call showPauseButton again.
     */
    public final void showLoading() {
        imageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        playing = false;
    }

    /**
     * Loading is inferred from spinner visibility alone rather than from a separate flag.
     */
    private boolean isLoading() {
        return progressBar.getVisibility() == View.VISIBLE;
    }

    public final void showPlayButton() {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.zm_sip_audio_play);
        setBackgroundResource(R.color.zm_transparent);
        setContentDescription(getResources().getString(
            R.string.zm_accessibility_sip_play_voicemail_button));
        playing = false;
    }

    public final void showPauseButton() {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.zm_sip_pause);
        setBackgroundResource(R.color.zm_transparent);
        setContentDescription(getResources().getString(
            R.string.zm_accessibility_sip_pause_voicemail_button));
        playing = true;
    }

    public final boolean isPlaying() {
        return playing;
    }
}
