package unnamed;

import java.io.File;

/**
 * Local event posted by the sign-in and sign-up steps to PhoneLoginPresenter. type decides which
 * of the fields below are read: 0 phone number, 1 login code, 2 sign-up code, 3 nickname and
 * gender, 4 avatar, 5 register.
 */
public class LoginRequest extends BaseEvent {

    public int type;

    public String countryCode;
    public String mobile;

    /** The verification code of types 1 and 2. */
    public String value;

    public String nickName;
    public String gender;

    public File avatarFile;
    /** Base64 face features of the avatar. */
    public String feature;
    public boolean fromAlbum;
}
