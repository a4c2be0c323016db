package avatar;

/**
 * Posted when the user's avatar was changed on another page: the new picture, whether it is
 * still under review (1) or not (0), and its decoration picture.
 */
public class AvatarChangedEvent {
    private final String avatarUrl;
    private final int checking;
    private final String avatarDecUrl;

    public AvatarChangedEvent(String avatarUrl, int checking, String avatarDecUrl) {
        this.avatarUrl = avatarUrl;
        this.checking = checking;
        this.avatarDecUrl = avatarDecUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /** 1 while the new avatar is under review, else 0. */
    public int isChecking() {
        return checking;
    }

    public String getAvatarDecUrl() {
        return avatarDecUrl;
    }
}
