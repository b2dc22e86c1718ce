package com.umeng.message.tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the tag manager of the Umeng push SDK, which no registry serves: add, delete and
 * reset change a tag set held in memory; nothing is sent to a push server.
 */
public class TagManager {
	private final Set<String> tags = new LinkedHashSet<String>();

	public synchronized Result add(String... newTags) throws Exception {
		tags.addAll(Arrays.asList(newTags));
		return new Result(getTags());
	}

	public synchronized Result delete(String... oldTags) throws Exception {
		tags.removeAll(Arrays.asList(oldTags));
		return new Result(getTags());
	}

	public synchronized Result reset() throws Exception {
		tags.clear();
		return new Result(getTags());
	}

	/** The tags held now (read by tests). */
	public synchronized List<String> getTags() {
		return new ArrayList<String>(tags);
	}

	public static class Result {
		private final List<String> tags;

		Result(List<String> tags) {
			this.tags = tags;
		}

		@Override
		public String toString() {
			return "status=ok, tags=" + tags;
		}
	}
}
