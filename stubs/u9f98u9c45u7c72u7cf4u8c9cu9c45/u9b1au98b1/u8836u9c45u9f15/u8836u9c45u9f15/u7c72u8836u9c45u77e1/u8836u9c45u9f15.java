// Stand-in for a permission helper library's permission item (kept under the name its caller uses).
package u9f98u9c45u7c72u7cf4u8c9cu9c45.u9b1au98b1.u8836u9c45u9f15.u8836u9c45u9f15.u7c72u8836u9c45u77e1;

public class u8836u9c45u9f15 {
    public final String name;

    public u8836u9c45u9f15(String name) {
        this.name = name;
    }
}
