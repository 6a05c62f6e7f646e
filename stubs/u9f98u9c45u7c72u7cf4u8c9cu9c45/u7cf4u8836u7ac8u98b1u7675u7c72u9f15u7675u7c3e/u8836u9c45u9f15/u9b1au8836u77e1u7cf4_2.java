// Stand-in for the AppLog analytics SDK's start configuration (kept under the name its caller uses).
package u9f98u9c45u7c72u7cf4u8c9cu9c45.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15;

public class u9b1au8836u77e1u7cf4_2 {
    public final String appId;
    public final String channel;
    public int intOption;
    public boolean boolOption;

    public u9b1au8836u77e1u7cf4_2(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void 龘鼕糴(int value) {
        intOption = value;
    }

    public void 鬚貜簾鼕貜(boolean value) {
        boolOption = value;
    }
}
