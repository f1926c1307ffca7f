/*
 * Holds a channel, a RequestChannel store and a CryptoSession, and gets the reader and writer from
 * the channel on each request.
 */
package unnamed;

/**
 * 管理基础组件的基类，管理channel & store
 */

public abstract class ImBase {

	protected ChannelBase channel;
	protected RequestChannel store;
	protected CryptoSession listener;

	/**
	 * Each call delegates to channel.createReader, so channel must be set first or this throws
	 * NullPointerException.
	 */
	public PacketReader getReader() {
		return channel.createReader();
	}

	public PacketWriter getWriter() {
		return channel.createWriter();
	}

	public RequestChannel getStore() {
		return store;
	}
}
