// Stand-in for a permission helper library's permission factory (kept under the name its caller uses).
package u9f98u9c45u7c72u7cf4u8c9cu9c45.u9b1au98b1.u8836u9c45u9f15.u8836u9c45u9f15.u7c72u8836u9c45u77e1;

public class u9b1au9b1au9dd9u8c9cu7c72 {

    /** The item for the named Android permission. */
    public static u8836u9c45u9f15 鬚鬚鷙貜籲(String name) {
        return new u8836u9c45u9f15(name);
    }
}
