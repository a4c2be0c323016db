/*
 * Implements every ZipTaskListener callback with an empty body, so it can be passed where a
 * listener is required but no reaction is wanted, or subclassed to override only a few callbacks.
 * onTaskRemove is not overridden and keeps the interface's empty default.
 */
package app.download.callback;

import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;

public class NoOpZipTaskListener implements ZipTaskListener {
    
    @Override
    public void onDownSpeed(long speed, String speedStr) {
    
    }
    
    @Override
    public void onTaskStop() {
    
    }
    
    /**
     * The synchronized modifier here and on the progress and complete callbacks only takes this
     * instance's lock; the bodies still do nothing.
     */
    @Override
    public synchronized void onTaskError(OffLineTaskInfo task, Exception error) {
    
    }
    
    @Override
    public void onAllTasksFinished() {
    
    }
    
    @Override
    public void onCdnSwitch(String oldhost, String newhost) {
    
    }
    
    @Override
    public synchronized void onTaskProgress(OffLineTaskInfo task, int progress) {
    
    }
    
    @Override
    public void onTaskStart(OffLineTaskInfo task) {
    
    }
    
    @Override
    public void onTaskPause(OffLineTaskInfo task) {
    
    }
    
    @Override
    public void onTaskCancel(OffLineTaskInfo task) {
    
    }
    
    @Override
    public void onTaskWaiting(OffLineTaskInfo task) {
    
    }
    
    @Override
    public synchronized void onTaskComplete(OffLineTaskInfo task) {
    
    }
    
    @Override
    public void onTaskFailed(OffLineTaskInfo task, Exception error) {
    
    }
    
}
