package unnamed;

/**
 * A person the server matched to a face, with the match score and the person's features.
 */
public class PersonResult {

    private String personId;

    private int score;

    private String features;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }
}
