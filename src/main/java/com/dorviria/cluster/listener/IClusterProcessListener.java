package com.dorviria.cluster.listener;

import java.util.List;

import unnamed.ClusterNode;
import unnamed.ImageItem;

/**
 * Callbacks from the cluster manager, installed through ClusterService.setProcessListener.
 */
public interface IClusterProcessListener
{
	// notify image process progress
	void process(int times, int duration);

	// notify image process finish
	void processFinish();
	void processAgainFinish();
	
	// notify the more recent images
	void recentProcess(List<ImageItem> recentItems);

	// notify deleted clustering node
	void delete(List<ClusterNode> deleteNodes);

	// notify the quick process is finished
	void quickProcessFinish();
}
