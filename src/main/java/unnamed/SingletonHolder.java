package unnamed;

final class SingletonHolder {
    /**
     * Built when this holder class is first initialized.
     */
    static SingletonImpl instance = new SingletonImpl();
}
