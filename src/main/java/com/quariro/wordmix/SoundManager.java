/*
 * Wraps a SoundPool that plays short samples on the music stream. initSounds must run before
 * addSound or either play method. addSound loads a resource and maps the caller's index to the
 * pool's sample ID. The play methods look up that ID and scale volume to the music stream's
 * current level, and release stops the sounds, frees the pool and clears the map.
 */
package com.quariro.wordmix;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SoundManager { 
		    private SoundPool mSoundPool; 
		    /**
		     * Maps a caller-chosen index to the sample ID returned by SoundPool.load; adding the
		     * same index again replaces the earlier ID.
		     */
		    private HashMap<Integer, Integer> mSoundPoolMap; 
		    private AudioManager  mAudioManager;
		    private Context mContext;
		    
		    public SoundManager()
		    {
		    }
		    
		    public void release() {
		        if (mSoundPool != null) {
		            if (mSoundPoolMap != null)
		            {
		                try
		                {
		                    Set<Integer> keys = mSoundPoolMap.keySet();
		                    Iterator<Integer> iter = keys.iterator();
		                    
		                    Integer sound = null;
		                    
		                    while (iter.hasNext())
		                    {
		                        sound = iter.next();
		                        
		                        //Stop the sound here.
		                        mSoundPool.stop(sound);
		                    }
		                    
		                }
		                catch (Exception e)
		                {
		                    e.printStackTrace();
		                }
		            }
		            mSoundPool.release();
		        }
		        mSoundPool=null;
		        if (mSoundPoolMap != null)
		        mSoundPoolMap.clear();
		        mSoundPoolMap=null;
		        mContext=null;
		    }
		    
		    public void initSounds(Context theContext) { 
		         mContext = theContext;
		         mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0); 
		         mSoundPoolMap = new HashMap<Integer, Integer>(); 
		         mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE); 
		    } 
		 
		 public void addSound(int Index,int SoundID)
		    {
		            // load runs asynchronously, so playing an index right after adding it can give
		            // no sound until loading completes.
		            mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1)); 
		    }
		 
		    public void playSound(int index) { 
		            // Does nothing after release, when the map is null, or for an index never
		            // added.
		            if (mSoundPoolMap != null)
		            {
		                if (mSoundPoolMap.containsKey(index))
		                {
		                    // The float cast avoids integer division: volume 5 of max 15 gives
		                    // 0.333, not 0.
		                    float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
		                    mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f); 
		                }
		            }
		    } 
		    
		public void playLoopedSound(int index) { 
		            float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
                // Loop -1 repeats until stopped; this method has no containsKey or null check, so
                // the index must already have been added.
                mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f);
	    } 
}
