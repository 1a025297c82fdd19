/*
 * Returns an ApiService for a given class; the parameter accepts any Class.
 */
package unnamed;

public interface ServiceFactory {
    ApiService create(Class<?> cls);
}
