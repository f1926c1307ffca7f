package unnamed;

import java.util.List;

/**
 * One tracked face of a scan upload and the people the server matched to it.
 */
public class TrackResult {

    private int trackId;

    private String uniqueTrackId;

    private List<PersonResult> people;

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public String getUniqueTrackId() {
        return uniqueTrackId;
    }

    public void setUniqueTrackId(String uniqueTrackId) {
        this.uniqueTrackId = uniqueTrackId;
    }

    public List<PersonResult> getPeople() {
        return people;
    }

    public void setPeople(List<PersonResult> people) {
        this.people = people;
    }
}
