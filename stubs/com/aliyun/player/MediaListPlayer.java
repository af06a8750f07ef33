// Stand-in for the Aliyun player SDK (com.aliyun.player), which no registry serves: written from the app's calls
// only. It plays through the platform's MediaPlayer.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.StsInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** AliListPlayer over one MediaPlayer: moveTo loads the uid's url; while playing the position is reported. */
class MediaListPlayer implements AliListPlayer {
    private static final long POSITION_PERIOD_MS = 500;

    private final Map<String, String> urls = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MediaPlayer player = new MediaPlayer();
    private PlayerConfig config = new PlayerConfig();
    private boolean autoPlay;
    private boolean prepared;
    private Surface surface;
    private OnPreparedListener onPrepared;
    private OnRenderingStartListener onRenderingStart;
    private OnInfoListener onInfo;
    private OnErrorListener onError;
    private OnLoadingStatusListener onLoading;
    private OnVideoSizeChangedListener onVideoSize;

    private final Runnable reportPosition = new Runnable() {
        @Override
        public void run() {
            if (prepared && player.isPlaying() && onInfo != null) {
                InfoBean info = new InfoBean();
                info.setCode(InfoCode.CurrentPosition);
                info.setExtraValue(player.getCurrentPosition());
                onInfo.onInfo(info);
            }
            main.postDelayed(this, POSITION_PERIOD_MS);
        }
    };

    MediaListPlayer(Context context) {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (onLoading != null) {
                onLoading.onLoadingEnd();
            }
            if (onPrepared != null) {
                onPrepared.onPrepared();
            }
            if (autoPlay) {
                start();
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && onRenderingStart != null) {
                onRenderingStart.onRenderingStart();
            }
            return false;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (onVideoSize != null) {
                onVideoSize.onVideoSizeChanged(width, height);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            if (onError != null) {
                ErrorInfo error = new ErrorInfo();
                error.setCode(what);
                error.setMsg("media player error " + what + "/" + extra);
                onError.onError(error);
            }
            return true;
        });
    }

    @Override
    public void addUrl(String url, String uid) {
        urls.put(uid, url);
    }

    @Override
    public boolean moveTo(String uid) {
        String url = urls.get(uid);
        if (url == null) {
            return false;
        }
        prepared = false;
        player.reset();
        try {
            player.setDataSource(url);
        } catch (IOException | RuntimeException e) {
            if (onError != null) {
                ErrorInfo error = new ErrorInfo();
                error.setMsg(String.valueOf(e.getMessage()));
                onError.onError(error);
            }
            return false;
        }
        player.setSurface(surface);
        if (onLoading != null) {
            onLoading.onLoadingBegin();
        }
        player.prepareAsync();
        return true;
    }

    @Override
    public boolean moveTo(String uid, StsInfo stsInfo) {
        return moveTo(uid);
    }

    @Override
    public void setPreloadCount(int count) {
        // one source is loaded at a time
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setLoop(boolean loop) {
        player.setLooping(loop);
    }

    @Override
    public PlayerConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        player.setSurface(surface);
    }

    @Override
    public void redraw() {
        if (prepared && !player.isPlaying()) {
            player.seekTo(player.getCurrentPosition());
        }
    }

    @Override
    public void start() {
        if (prepared) {
            player.start();
            main.removeCallbacks(reportPosition);
            main.post(reportPosition);
        }
    }

    @Override
    public void pause() {
        if (prepared) {
            player.pause();
        }
    }

    @Override
    public void stop() {
        main.removeCallbacks(reportPosition);
        if (prepared) {
            player.pause();
            player.seekTo(0);
        }
    }

    @Override
    public void release() {
        main.removeCallbacks(reportPosition);
        prepared = false;
        player.release();
    }

    @Override
    public void seekTo(long position, SeekMode mode) {
        if (prepared) {
            player.seekTo(position, mode == SeekMode.Accurate ? MediaPlayer.SEEK_CLOSEST : MediaPlayer.SEEK_PREVIOUS_SYNC);
        }
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public void setScaleMode(ScaleMode mode) {
        // the app sizes its TextureView itself
    }

    @Override
    public void setMaxAccurateSeekDelta(int delta) {
        // MediaPlayer seeks exactly at any distance
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        onRenderingStart = l;
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        onLoading = l;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSize = l;
    }
}
