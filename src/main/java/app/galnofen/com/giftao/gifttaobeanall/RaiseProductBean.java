/*
 * Empty class with no fields or methods, so it holds no data.
 */
package app.galnofen.com.giftao.gifttaobeanall;

public class RaiseProductBean {
}
