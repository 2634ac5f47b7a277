/*
 * Holds one page of archive items with its pagination metadata. It exposes the list to ModelList
 * and can total the items' durations.
 */
package uk.co.valroro.model;

import java.util.ArrayList;
import java.util.List;

public class ArchiveItems extends ModelList<ArchiveItem> implements WithMeta {

	private List<ArchiveItem> archiveItems = new ArrayList<>();
	private MetaPagination meta;

	public ArchiveItems() {
	}

	public ArchiveItems(List<ArchiveItem> archiveItems, MetaPagination meta) {
		this.archiveItems = archiveItems;
		this.meta = meta;
	}

	/**
	 * Copies the other list's items into the fresh ArrayList; meta stays null.
	 */
	public ArchiveItems(ModelList<ArchiveItem> moveResults) {
		this.archiveItems.addAll(moveResults.asList());
	}

	@Override
	public List<ArchiveItem> getList() {
		return archiveItems;
	}

	/**
	 * Adds each item's getDuration in seconds, treating null as zero; for example, items of 120
	 * and 95 give 215.
	 */
	public Integer getDuration(){
		int result = 0;
		for (ArchiveItem archiveItem : archiveItems) {
			Integer archiveDuration = archiveItem.getDuration();
			result += archiveDuration == null ? 0 : archiveDuration;
		}
		return result;
	}

	@Override
	public MetaPagination getMeta() {
		return meta;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		ArchiveItems that = (ArchiveItems) o;

		// List equality compares elements in order through ArchiveItem.equals, which means by id
		// only; meta is then compared too.
		if (archiveItems != null ? !archiveItems.equals(that.archiveItems) : that.archiveItems != null) {
			return false;
		}
		return !(meta != null ? !meta.equals(that.meta) : that.meta != null);

	}

	@Override
	public int hashCode() {
		int result = archiveItems != null ? archiveItems.hashCode() : 0;
		result = 31 * result + (meta != null ? meta.hashCode() : 0);
		return result;
	}
}
