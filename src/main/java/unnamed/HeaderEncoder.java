package unnamed;

/**
 * The header encoder HttpHeaders keeps for every instance (HttpHeaders.setEncoder); it declares no
 * members.
 */
public interface HeaderEncoder {
}
