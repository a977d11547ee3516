/*
 * Ringing screen for an incoming door-station call. It reuses InCallActivity's call lookup,
 * hang-up (used here as decline) and close-on-end. It also fetches the village name for the caller
 * and loops the chosen ringtone from assets. Answering accepts the call and hands over to a fresh
 * InCallActivity. The ring stops when this screen is destroyed.
 */
package com.jalnera.door;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorsarex.library.http.OnHttpListener;
import com.jalnera.door.biz.HomeBiz;
import com.jalnera.door.db.DaoSharedPreferences;
import com.jalnera.door.model.VillageInfoModel;

/**
 * A door station calling: its name and village, the chosen ring, answer or decline.
 */
public class IncomingCallActivity extends InCallActivity implements OnHttpListener {

    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.incoming);
    }

    @Override
    protected void findView() {
        // The parent wires the call-state text and the hang-up button, and this screen adds the
        // answer button.
        super.findView();
        findViewById(R.id.answer).setOnClickListener(this);
    }

    @Override
    protected void initialize() {
        // Runs first so mCall is found and the listener is added before the ring starts.
        super.initialize();
        HomeBiz homeBiz = new HomeBiz();
        homeBiz.setListener(this);
        // The reply comes back asynchronously through onResponse on the main thread.
        homeBiz.getVillageInfoForSip(getIntent().getStringExtra("sip"));
        try {
            // Opens "ring/" plus the stored ring name from assets. Any failure, such as a missing
            // file, is only printed, and the call then rings silently.
            AssetFileDescriptor fd = getAssets().openFd("ring/" + DaoSharedPreferences.getInstance().getRing());
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // Looping keeps the ring playing until the player is released in onDestroy.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.answer && mCall != null) {
            // After the call is accepted, the in-call screen gets the same sip name so it can find
            // the call again. Finishing here releases the player and stops the ring.
            LinphoneManager.getLc().acceptCall(mCall);
            Intent intent = new Intent(this, InCallActivity.class);
            intent.putExtra("VideoEnabled", mCall.getCurrentParamsCopy().getVideoEnabled());
            intent.putExtra("sip", mCall.getRemoteAddress().getUserName());
            startActivity(intent);
            finish();
        } else {
            // Any other click, including hang-up, goes to the parent, which ends the call if there
            // is one and closes the screen.
            super.onClick(v);
        }
    }

    @Override
    public void onResponse(Object data, int responseCode, int requestCode) {
        // Results of any other type are ignored.
        if (data instanceof VillageInfoModel) {
            ((TextView) findViewById(R.id.villageName)).setText(((VillageInfoModel) data).villageName);
        }
    }

    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
    }

    @Override
    protected void onDestroy() {
        // Null when the ring failed to set up.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        super.onDestroy();
    }
}
