package unnamed;

/**
 * What the "my profile" screen asks of its presenter.
 */
public interface UserProfileContract {

    void loadProfile(String wowoId);
}
