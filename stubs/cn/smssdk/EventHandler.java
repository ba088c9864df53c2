// Stand-in for the Mob SMSSDK EventHandler (not served here).
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
