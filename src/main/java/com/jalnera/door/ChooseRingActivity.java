/*
 * Lists ringtone files from an asset folder, pairs each by index with a name from a string array,
 * and marks the one saved in preferences. A tap marks and saves that ring and plays, stops or
 * resumes its preview through a single MediaPlayer. onPause stops playback and saves the offset,
 * onResume resumes from it, and onDestroy releases the player.
 */
package com.jalnera.door;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsarex.library.adapter.BaseAbsAdapter;
import com.jalnera.door.app.App;
import com.jalnera.door.base.BaseAnalyticActivity;
import com.jalnera.door.constants.AppConfig;
import com.jalnera.door.db.DaoSharedPreferences;
import com.jalnera.door.model.RingEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChooseRingActivity extends BaseAnalyticActivity implements AdapterView.OnItemClickListener
{
	private ListView listview;
	private MyAdapter mMyAdapter;
	private List<RingEntity> dataSource = new ArrayList<RingEntity>();
	/**
	 * The saved ring's asset file name, compared with each asset name to set isSelect.
	 */
	private String mSelectName;

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag)
	{
		setContentView(R.layout.choose_ring);
	}

	@Override
	protected void findView()
	{
		listview = (ListView) findViewById(R.id.listView);
		listview.setOnItemClickListener(this);
	}

	@Override
	protected void initialize()
	{
		try 
		{
			mSelectName = DaoSharedPreferences.getInstance().getRing();
			System.out.println("mSelectName = " + mSelectName);
			String[] accets = App.getInstance().getAssets().list(AppConfig.ACCETS_RING_FILE_PATH);
			String[] rings = getResources().getStringArray(R.array.ring_arrays);
			// Pairs asset i with ring_arrays[i], so names line up only if the array follows the
			// order list() returns. If listing throws, the list stays empty but the adapter is
			// still set.
			for(int i = 0;i<accets.length;i++)
			{
				RingEntity entity = new RingEntity();
				entity.accetsPath = accets[i];
				entity.name = rings[i];
				entity.isSelect = mSelectName.equals(entity.accetsPath);
				dataSource.add(entity);
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		mMyAdapter = new MyAdapter(this);
		listview.setAdapter(mMyAdapter);
		mMyAdapter.setDataSource(dataSource);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		RingEntity info = (RingEntity) parent.getItemAtPosition(position);
		if (info != null) 
		{
			// One pass marks exactly the tapped row and clears every other.
			for(int i =0;i<dataSource.size();i++)
			{
				RingEntity entity = dataSource.get(i);
				entity.isSelect = i == position;
			}
			play(info.accetsPath,position);
			DaoSharedPreferences.getInstance().setRing(info.accetsPath);
			mMyAdapter.notifyDataSetChanged();
		}
	}

	private MediaPlayer mMediaPlayer;
	/**
	 * -1 means nothing has played yet; positions start at 0, so the first tap always takes the
	 * last branch.
	 */
	private int mPlayPosition = -1;
	/**
	 * Offset in milliseconds saved by stopPlay; resetPlay resumes only when it is above 0, then
	 * clears it.
	 */
	private int mCurrentPosition;
	private String accetsPath;

	private void play(String accetsPath,int position) 
	{
		try 
		{
			this.accetsPath = accetsPath;
			
			// Tapping the playing row stops it; tapping it again resumes at the saved offset (for
			// example 4000 ms); tapping another row stops the old ring and starts the new one from
			// the start.
			if (mPlayPosition == position && mMediaPlayer.isPlaying()) 
			{
				stopPlay();
			} 
			else if(mPlayPosition == position && !mMediaPlayer.isPlaying())
			{
				resetPlay();
			}
			else if (mPlayPosition != position)
			{
				stopPlay();
				startPlay(this.accetsPath);
			}
			mPlayPosition = position;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

	}

	private void startPlay(String path) 
	{
		try {
			// The old player is released first, so at most one player exists.
			if (mMediaPlayer != null)
			{
				mMediaPlayer.release();
			}
			mMediaPlayer = new MediaPlayer();
			// openFd gives the file's offset and length inside the package; the descriptor is
			// closed once setDataSource has them.
			AssetFileDescriptor fileDescriptor = getAssets().openFd("ring/" + path);
			mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			fileDescriptor.close();
			if (mMediaPlayer != null) 
			{
				// prepare blocks until the player is ready; any exception is printed and
				// swallowed, so nothing plays.
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause()
	{
		// Stopping before the superclass call saves the offset that onResume uses to continue.
		stopPlay();
		super.onPause();
	}

	private void stopPlay()
	{
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) 
		{
			mCurrentPosition = mMediaPlayer.getCurrentPosition();
			mMediaPlayer.stop();
		}
	}

	@Override
	protected void onResume() {
		resetPlay();
		super.onResume();
	}

	private void resetPlay() 
	{
		// Resumes only when an offset was saved and both a player and a path exist.
		if (mCurrentPosition > 0 && mMediaPlayer != null && !TextUtils.isEmpty(accetsPath)) 
		{
			startPlay(accetsPath);
			// Seeks after starting, and the offset goes back to 0 so a later resume does not seek
			// again.
			mMediaPlayer.seekTo(mCurrentPosition);
			mCurrentPosition = 0;
		}
	}

	@Override
	protected void onDestroy() 
	{
		if (mMediaPlayer != null) 
		{
			mMediaPlayer.release();
		}
		super.onDestroy();
	}

	private class MyAdapter extends BaseAbsAdapter<RingEntity>
	{
		private class ViewHolder
		{
			private ImageView selectedImage;
			private TextView nameTv;
		}

		public MyAdapter(Context context) 
		{
			super(context);
		}


		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Inflates and looks up the row views only when no recycled view is given; recycled
			// views bring their holder in the tag.
			ViewHolder viewHolder = null;
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.choose_ring_item,null);
				viewHolder = new ViewHolder();
				viewHolder.selectedImage = (ImageView) convertView.findViewById(R.id.select_image);
				viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
				convertView.setTag(viewHolder);
			} 
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			RingEntity info = mDataSource.get(position);
			// The check image is visible only on the row with isSelect set.
			viewHolder.selectedImage.setVisibility(info.isSelect ? View.VISIBLE : View.GONE);
			viewHolder.nameTv.setText(info.name);
			return convertView;
		}
	}
}
