package unnamed;

/**
 * Keys of the jump targets in the action JSON the server sends with each matched contact.
 */
public class ActionKeys {

    public static class Contact {

        public static String item() {
            return "item";
        }

        public static String avatar() {
            return "avatar";
        }

        public static String tag() {
            return "tag";
        }

        public static String invite() {
            return "invite";
        }

        public static String addFriend() {
            return "addFriend";
        }
    }
}
