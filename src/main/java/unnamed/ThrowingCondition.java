/*
 * A yes-or-no check that may throw any Exception, which the caller must handle.
 */
package unnamed;

/**
 * 支持抛出异常的条件
 */
public interface ThrowingCondition {
    boolean check() throws Exception;
}
