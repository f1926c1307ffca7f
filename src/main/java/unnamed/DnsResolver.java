package unnamed;

/**
 * A host-name resolver that RefereeConfig can carry for the referee client.
 */
public interface DnsResolver {
}
