// Stand-in for OpenPages, the host program, which can't be had here: the repository, held in memory and loaded from a JSON file
// (its format is in README.md). Checkout, update and checkin change it in memory only.
package com.openpages.sdk.repository;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepositoryService {

	private final Map<Long, Resource> resources = new HashMap<Long, Resource>();
	private final Map<String, Resource> paths = new HashMap<String, Resource>();
	private final Map<Long, Label> reportingPeriods = new HashMap<Long, Label>();

	@SuppressWarnings("unchecked")
	public RepositoryService(File file) throws IOException {
		Map<String, Object> json = new ObjectMapper().readValue(file, Map.class);
		Map<String, Map<String, String>> enums = (Map<String, Map<String, String>>) json.get("enums");
		for (Map<String, Object> object : (List<Map<String, Object>>) json.get("objects")) {
			Resource resource = new Resource(object, enums);
			resources.put(resource.getResourceId().getId(), resource);
			if (object.get("path") != null) {
				paths.put((String) object.get("path"), resource);
			}
		}
		for (Map<String, Object> period : (List<Map<String, Object>>) json.get("reportingPeriods")) {
			reportingPeriods.put(((Number) period.get("id")).longValue(), new Label(((Number) period.get("state")).intValue()));
		}
	}

	/** The object as the user may read it, in the reporting period where one is given. */
	public synchronized Resource getResource(ResourceId id, LabelId reportingPeriodId)
			throws ResourceNotFoundException, AccessDeniedException, LabelNotFoundException {
		if (reportingPeriodId != null) {
			getLabel(reportingPeriodId);
		}
		return readable(find(id));
	}

	public synchronized Resource getResource(String path) throws ResourceNotFoundException, AccessDeniedException {
		Resource resource = paths.get(path);
		if (resource == null) {
			throw new ResourceNotFoundException("No object has the path " + path);
		}
		return readable(resource);
	}

	public synchronized Label getLabel(LabelId reportingPeriodId) throws LabelNotFoundException {
		Label label = reportingPeriods.get(reportingPeriodId.getId());
		if (label == null) {
			throw new LabelNotFoundException("No reporting period has the id " + reportingPeriodId);
		}
		return label;
	}

	/** The summary, which tells of a locked object even where the user may not read it. */
	public synchronized ResourceSummary getResourceSummary(ResourceId id) throws ResourceNotFoundException {
		return find(id);
	}

	/** Whether the user has the access, "canRead" or "canWrite", to the object. */
	public synchronized boolean hasAccess(ResourceId id, String access) throws ResourceNotFoundException {
		Resource resource = find(id);
		return "canWrite".equals(access) ? resource.writable : resource.readable;
	}

	public synchronized FileLocation getFileLocation(ResourceId id, long versionId)
			throws ResourceNotFoundException, AccessDeniedException, ResourceVersionNotFoundException, LocationNotFoundException {
		Resource resource = readable(find(id));
		if (versionId != resource.getVersionId()) {
			throw new ResourceVersionNotFoundException("Object " + id + " has no version " + versionId);
		}
		return location(resource);
	}

	public synchronized FileLocation getFileLocation(ResourceId id, LabelId reportingPeriodId)
			throws ResourceNotFoundException, AccessDeniedException, LabelNotFoundException, LocationNotFoundException {
		return location(getResource(id, reportingPeriodId));
	}

	public synchronized Resource checkoutFile(ResourceId id) throws ResourceNotFoundException, AccessDeniedException {
		Resource resource = writable(readable(find(id)));
		resource.checkedOut = true;
		return resource;
	}

	/** Stores the new content as a new version, modified now. */
	public synchronized void updateResource(Resource resource, InputStream content)
			throws ResourceNotFoundException, AccessDeniedException, ResourceLockedException, IOException {
		Resource stored = writable(find(resource.getResourceId()));
		if (stored.locked) {
			throw new ResourceLockedException("Object " + stored.getResourceId() + " is locked.");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n = content.read(buffer); n > 0; n = content.read(buffer)) {
			bytes.write(buffer, 0, n);
		}
		stored.content = bytes.toByteArray();
		stored.versionId++;
		stored.getLatestVersion().setModifiedDate(new Date());
	}

	public synchronized void checkinFile(ResourceId id) throws ResourceNotFoundException {
		find(id).checkedOut = false;
	}

	private Resource find(ResourceId id) throws ResourceNotFoundException {
		Resource resource = resources.get(id.getId());
		if (resource == null) {
			throw new ResourceNotFoundException("No object has the id " + id);
		}
		return resource;
	}

	private static Resource readable(Resource resource) throws AccessDeniedException {
		if (!resource.readable) {
			throw new AccessDeniedException("The user may not read object " + resource.getResourceId());
		}
		return resource;
	}

	private static Resource writable(Resource resource) throws AccessDeniedException {
		if (!resource.writable) {
			throw new AccessDeniedException("The user may not write object " + resource.getResourceId());
		}
		return resource;
	}

	private static FileLocation location(Resource resource) throws LocationNotFoundException {
		if (resource.content == null) {
			throw new LocationNotFoundException("Object " + resource.getResourceId() + " has no file content.");
		}
		return new FileLocation(resource.content);
	}
}
