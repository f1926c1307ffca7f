/*
 * Base for channels that build the PacketWriter and PacketReader used by ImBase, keeping the
 * CryptoSession for subclasses.
 */
package unnamed;

/**
 * 管理输入输出的基类
 */

public abstract class ChannelBase {

	protected CryptoSession listener;

	public ChannelBase(ImConnection connection, CryptoSession listener) {
		this.listener = listener;
	}

	public abstract PacketWriter createWriter();

	public abstract PacketReader createReader();

}
