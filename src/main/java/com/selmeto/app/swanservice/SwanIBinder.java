/*
 * Binder that exposes a MicroService's playback controls to bound clients. Every method except the
 * Intent getter and setter delegates straight to the service passed to the constructor, so the
 * binder holds no playback state of its own. Clients use it to start, pause, seek and step through
 * a list of section items, track the course id and position, schedule an automatic stop and
 * register a playback listener.
 */
package com.selmeto.app.swanservice;

import android.content.Intent;
import android.os.Binder;

import com.selmeto.app.bean.UserMicroClassSectionBean;

import java.util.List;

public class SwanIBinder extends Binder {
    private MicroService mService;
    private Intent mIntent;

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    public SwanIBinder(MicroService service) {
        mService = service;
    }

    public int getPosition() {
        return mService.getPosition();
    }

    public boolean isMediaPlaying() {
        return mService.isMediaPlaying();
    }


    /**
     * Same call as stopPlay; both end up in MicroService.stopPlay.
     */
    public void stopPlayReal() {
        mService.stopPlay();
    }

    public void stopPlay() {
        mService.stopPlay();
    }

    public void startRetPlay(int position, int percent) {
        mService.startRetPlay(position, percent);
    }

    public void startPausePlay() {
        mService.startPausePlay();
    }

    public void startPlay(int position) {
        mService.startPlay(position);
    }

    /**
     * lastPlay and nextPlay pass back whatever boolean the service returns.
     */
    public boolean lastPlay() {

        return mService.lastPlay();
    }

    public boolean nextPlay() {
        return mService.nextPlay();
    }

    public void seekTo(int time) {
        mService.seekTo(time);
    }

    private List<UserMicroClassSectionBean.DataBean> list;

    public void SendMediaInfo() {
        mService.sendMeadInfo();
    }

    public void setList(List<UserMicroClassSectionBean.DataBean> list) {
        mService.setList(list);
    }

    public List<UserMicroClassSectionBean.DataBean> getList() {
        return mService.getList();
    }

    public void setCourseId(int courseId){
        mService.setCourseId(courseId);
    }

    public int getCourseId(){
        return mService.getCourseId();
    }

    public void startAutoStop(long time){
        mService.startAutoStop(time);
    }
    public void setOnMusicPlayListener(MicroService.OnMusicPlayListener listener){
        mService.setOnMusicLoadListener(listener);
    }

}
