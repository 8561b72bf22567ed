/*
 * Builds a child Spring context from a group of XML resources and starts it straight from its
 * constructor. The constructor sets the parent so that beans from the parent context can be
 * resolved, switches the reader to XSD validation, and logs each resource path. It then loads
 * every definition and refreshes the context, which leaves the context fully started once
 * construction returns.
 */
package com.syrotro.ecp.framework.spring;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.io.Resource;

public class GroupXmlApplicationContext extends GenericXmlApplicationContext
{

	private final static Logger LOGGER = LoggerFactory.getLogger(GroupXmlApplicationContext.class);

	/**
	 * Instantiates a new group xml application context.
	 *
	 * @param parent
	 *            the parent
	 * @param resources
	 *            the resources
	 * @throws IOException
	 */
	public GroupXmlApplicationContext(ApplicationContext parent, List<Resource> resources) throws IOException
	{
		setParent(parent);
		// The validation mode must be set before load(), because load() is the step that parses
		// the XML.
		this.getReader().setValidationMode(XmlBeanDefinitionReader.VALIDATION_XSD);
		for (Resource r : resources)
		{
			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info(r.getURL().getPath());
			}
		}
		// refresh() has to follow load(), since beans are only created from definitions that are
		// already registered.
		load(resources.toArray(new Resource[resources.size()]));
		refresh();
	}
}
