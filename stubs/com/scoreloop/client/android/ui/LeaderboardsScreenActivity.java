// Stand-in for the outside Scoreloop SDK's leaderboard screen: shows no scores, only the pack it
// was opened for ("mode") and a Play button that, when the kept can-start observer says yes,
// hands that pack to the kept start-play observer and closes.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LeaderboardsScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int pack = getIntent().getIntExtra("mode", 0);
		Log.i("Scoreloop", "LeaderboardsScreenActivity(mode " + pack + ", leaderboard "
				+ getIntent().getStringExtra("leaderboard") + ")");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText("Leaderboard: pack " + pack);
		layout.addView(text);
		Button play = new Button(this);
		play.setText("Play");
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScoreloopManager m = ScoreloopManagerSingleton.get();
				boolean can = m.canStartObserver != null && m.canStartObserver.onCanStartGamePlay();
				Log.i("Scoreloop", "Play pressed for pack " + pack + ", can start: " + can);
				if (!can) return;
				if (m.startObserver != null) m.startObserver.onStartGamePlayRequest(Integer.valueOf(pack));
				finish();
			}
		});
		layout.addView(play);
		setContentView(layout);
	}
}
