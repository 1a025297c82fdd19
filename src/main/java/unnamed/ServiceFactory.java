package unnamed;

public interface ServiceFactory {
    /**
     * Builds a Service for the given class type.
     */
    Service create(Class<?> cls);
}
