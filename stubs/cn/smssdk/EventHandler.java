// Stand-in for cn.smssdk.EventHandler of the Mob SMS SDK (not served): receives the outcome of each
// SMS SDK call.
package cn.smssdk;

public abstract class EventHandler {

    /**
     * @param event  2 = a code was requested, 3 = a code was submitted
     * @param result -1 = done, 0 = failed (data is then a Throwable)
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
