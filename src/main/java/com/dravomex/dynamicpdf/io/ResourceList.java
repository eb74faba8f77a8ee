package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Resource;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * The resources of a document: each gets an object number when first added and is written once,
 * after the pages, in the order added.
 */
public class ResourceList
{
	private final DocumentWriter writer;
	private final ArrayList<Resource> resources = new ArrayList<Resource>();
	private final IdentityHashMap<Resource, Integer> numbers = new IdentityHashMap<Resource, Integer>();

	ResourceList(DocumentWriter writer)
	{
		this.writer = writer;
	}

	/** The object number of the resource. */
	public int add(Resource resource)
	{
		Integer number = numbers.get(resource);
		if (number == null)
		{
			number = writer.reserve(resource.getObjectCount());
			numbers.put(resource, number);
			resources.add(resource);
		}
		return number;
	}

	void drawAll()
	{
		// resources drawn here may add further resources
		for (int i = 0; i < resources.size(); i++)
		{
			resources.get(i).draw(writer);
		}
	}
}
