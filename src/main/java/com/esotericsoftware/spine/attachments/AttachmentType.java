package com.esotericsoftware.spine.attachments;

/** The various types of attachments. */
public enum AttachmentType {
	/**
	 * Attachment kinds; code may rely on the declared order, so append new values instead of
	 * reordering.
	 */
	region, boundingbox, mesh, skinnedmesh
}
