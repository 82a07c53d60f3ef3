/*
 * Plays a voice message when its bubble is clicked and animates the bubble's icon while the clip
 * plays. Only one clip plays at a time: the static isPlaying and currentPlayListener, together
 * with the ChatActivity's playMsgId, record the active clip. A click on the playing message stops
 * it, and a click on another message stops the old clip first. Sent messages play from their local
 * file. Received ones play only once their download succeeded; they show a hint while downloading
 * and start a VoiceMessageFetchTask when the download failed. The first playback of a received
 * clip sends a read ack and marks the clip as listened.
 */
package com.drasato.cjpc.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.EMLog;
import com.drasato.cjpc.R;
import com.drasato.cjpc.chat.core.session.ChatSessionHolder;
import com.drasato.cjpc.chat.activity.ChatActivity;
import com.drasato.cjpc.common.view.widget.uitableview.BadgeView;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener{
	
    /**
     * Shared by all listeners; set once a clip has started and reset by stopPlayVoice.
     */
    public static boolean isPlaying = false;
    /**
     * The listener whose clip started last, used to stop that clip from another bubble's click.
     */
    public static VoicePlayClickListener currentPlayListener = null;
    
    private AnimationDrawable voiceAnimation = null;
    EMMessage message;
    VoiceMessageBody voiceBody;
    BadgeView unreadBadge;
    BaseAdapter adapter;
    ImageView voiceIcon;
    /**
     * Also released and cleared by PlaybackCompletionListener when a clip ends.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Must be a ChatActivity, because playMsgId is read and written through a cast.
     */
    Activity activity;
    private ChatType chatType;
    
    public VoicePlayClickListener(EMMessage message, ImageView voiceIcon,
            BadgeView unreadBadge, BaseAdapter adapter, Activity activity, String toUserName) {
        this.message = message;
        voiceBody = (VoiceMessageBody) message.getBody();
        this.unreadBadge = unreadBadge;
        this.adapter = adapter;
        this.voiceIcon = voiceIcon;
        this.activity = activity;
        this.chatType = message.getChatType();
    }

    // 播放动画
    private void playVoiceAnim() {
        if (message.direct == EMMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.anim.voice_from_icon);
        } else {
            voiceIcon.setImageResource(R.anim.voice_to_icon);
        }
        // The animation-list resource loads as an AnimationDrawable, which this cast relies on.
        voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
        voiceAnimation.start();
    }

    // 停止播放
    public void stopPlayVoice() {
        // Needs playVoiceAnim to have run on this listener first, because voiceAnimation starts as
        // null.
        voiceAnimation.stop();
        if (message.direct == EMMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing_f3);
        } else {
            voiceIcon.setImageResource(R.drawable.chatto_voice_playing_f3);
        }
        // stop play voice
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // Back from the earpiece (in-call mode) to normal audio once nothing plays.
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
   
        isPlaying = false;
        ((ChatActivity)activity).playMsgId = null;
        // Redraws so the rows pick up the cleared playMsgId.
        adapter.notifyDataSetChanged();
    }

    // 播放录音
    public void playVoice(String filePath) {
        // A missing file returns before any shared state or audio mode changes.
        if (!(new File(filePath).exists())) {
            return;
        }
       ((ChatActivity)activity).playMsgId = message.getMsgId();
        AudioManager audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        
        mediaPlayer = new MediaPlayer(); 
        // Speaker mode plays on the ring stream. Earpiece mode switches to in-call mode and the
        // voice-call stream, and stopPlayVoice later sets the mode back to normal.
        if (ChatSessionHolder.getInstance().getModel().isSpeakerEnabled()) {
            // 播放
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        } else {
            audioManager.setSpeakerphoneOn(false);// 关闭扬声器
            // 把声音设定成Earpiece
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
        
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            // Shared state changes only after setDataSource and prepare succeed. On failure the
            // player is released and playMsgId and the audio mode are set back.
            isPlaying = true;
            currentPlayListener = this;
            mediaPlayer.start();
            playVoiceAnim();
            
            // 如果是接收的消息
            if (message.direct ==  EMMessage.Direct.RECEIVE) {
                try {
                    // Acks once per message: isAcked is set before the call and put back to false
                    // if the call throws, so a later play tries again. Group chats are marked as
                    // acked without sending a read ack.
                    if (!message.isAcked) {
                        message.isAcked = true;
                        // 告知对方已读这条消息
                       if (chatType != ChatType.GroupChat)
                            EMChatManager.getInstance().ackMessageRead(message.getFrom(),
                                    message.getMsgId());
                    }
                } catch (Exception e) {
                    message.isAcked = false;
                    
                }
                
                // The listened flag is set only while the unread badge is visible; hiding the
                // badge keeps a later play from setting it again.
                if (!(message.isListened()) && unreadBadge != null
                        && unreadBadge.getVisibility() == View.VISIBLE) {
                    // 隐藏自己未播放这条语音消息的标志
                	unreadBadge.setVisibility(View.INVISIBLE);
                    EMChatManager.getInstance().setMessageListened(message);
                }

            }
        } catch (Exception e) {
            EMLog.e("VoicePlayClickListener", "cannot play " + filePath);
            mediaPlayer.release();
            mediaPlayer = null;
            ((ChatActivity)activity).playMsgId = null;
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        String downloadingHint = activity.getResources().getString(
                R.string.Is_download_voice_click_later);
        // A second click on the message that is playing only stops it; playMsgId is matched
        // against this message's id.
        if (isPlaying) {    
           if (((ChatActivity)activity).playMsgId != null && ((ChatActivity)activity).playMsgId.equals(message.getMsgId())) {
               currentPlayListener.stopPlayVoice();
               return;
           }
           // A different clip is playing, so it is stopped before this one starts.
           currentPlayListener.stopPlayVoice();
        }
        
        if (message.direct ==  EMMessage.Direct.SEND) {
            // 本地语音文件
            playVoice(voiceBody.getLocalUrl());
        } else {
            // 接收的语音
            if (message.status == EMMessage.Status.SUCCESS) {
                // Received clips play only when the local path names an existing regular file.
                File file = new File(voiceBody.getLocalUrl());
                if (file.exists() && file.isFile()) {
                    playVoice(voiceBody.getLocalUrl());
                } else {
                    EMLog.e("VoicePlayClickListener", "file not exist");
                }

            } else if (message.status == EMMessage.Status.INPROGRESS) {
                Toast.makeText(activity, downloadingHint, Toast.LENGTH_SHORT).show();
            } else if (message.status == EMMessage.Status.FAIL) {
                // A failed download shows the same hint and fetches the file again in the
                // background; this click does not play the clip.
                Toast.makeText(activity, downloadingHint, Toast.LENGTH_SHORT).show();  
                new VoiceMessageFetchTask(this).execute();
            }

        }

    }

}
