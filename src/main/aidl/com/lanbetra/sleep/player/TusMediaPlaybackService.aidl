package com.lanbetra.sleep.player;

/**
 * Binder interface of TusPlayService, used through TusPlayer.sService. Times are in ms.
 */
interface TusMediaPlaybackService {
    String getTrackId();
    int getQueuePosition();
    String[] getQueue();
    void play();
    void pause();
    void next();
    void prev();
    void open(int playListId, in String[] ids, int pos);
    int getPlayListId();
    void removeTrack(String id);
    void removeTrackByIds(in List<String> ids);
    void removePlayListTrack(int playListId, String id);
    void removePlayListTracks(int playListId, in List<String> ids);
    void movePlayListItem(in List<String> newQueue);
    void addTracks(in String[] ids);
    void resumeToDefaultQueue();
    void setCountDown(long ms);
    boolean countDownIsOn();
    long getCountDownPosition();
    void setCountDownOnOff(boolean on);
    boolean isPlaying();
    String getTrackName();
    String getTrackBs();
    long position();
    long duration();
}
