package com.talnoro.migration.tester.v4;

import com.talnoro.ghTester.applicationmodel.ApplicationModelException;
import com.talnoro.ghTester.applicationmodel.ApplicationModelRoot;
import com.talnoro.ghTester.applicationmodel.ForwardingApplicationModel;
import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.applicationmodel.IApplicationModel;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.probe.model.ProbeResource;
import com.talnoro.migration.tester.v4.utils.idprovider.IdProvider;
import com.talnoro.scm.IResourceUtils;
import com.talnoro.utils.FileUtilities;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Application model wrapper used during migration. Item ids are set from names, paths and types,
 * mostly through IdProvider, before an item is passed to the delegate.
 */
public class MigrationApplicationModel extends ForwardingApplicationModel {

	private final IApplicationModel m_delegate;

	public MigrationApplicationModel(final IApplicationModel delegate) {
		super();
		this.m_delegate = delegate;
	}

	@Override
	public IApplicationItem addItem(@SuppressWarnings("unused") final String associatedItemID, 
			@SuppressWarnings("unused") final String applicationItemName,
			@SuppressWarnings("unused") final String type) throws ApplicationModelException {

		// Only the EditableResource overload may be used during migration, as it assigns the resource's ID
		throw new UnsupportedOperationException(MigrationApplicationModel.class.getName() + ".addItem(String, String, String) should not be called during migration.");
	}
	
	@Override
	public IApplicationItem addItem( final String parentItemID, 
			final String applicationItemName, 
			final EditableResource editableResource ) throws ApplicationModelException {		
		
		// Only probe, host machine and subnet resources get a new id here. For these types, any id
		// the caller set beforehand is overwritten.
		if ( shouldReplaceId(editableResource.getType()) ) {
			// A probe's id is built from its physical resource id, name, probe plugin id and type.
			// The parent id takes no part.
			if ( editableResource.getType().equals("probe_resource") ) {
				final String probeType = ((ProbeResource)editableResource).getProbeDefinition().getPluginID();
				final String physicalResourceID = ((ProbeResource)editableResource).getPhysicalResourceID();
				editableResource.setID(IdProvider.getInstance().create(physicalResourceID + applicationItemName + probeType + editableResource.getType()));
			}
			else {
				editableResource.setID(IdProvider.getInstance().create(parentItemID + applicationItemName + editableResource.getType()));
			}
		}		
		
		return super.addItem(parentItemID, applicationItemName, editableResource);
	}

	private boolean shouldReplaceId(final String type) {

		if ( !type.equals("probe_resource") && 
			 !type.equals("host_machine_resource") &&
			 !type.equals("sub_net_resource") ) {
			
			return false;
		}
		
		return true;
	}

	/**
	 * Adds an environment resource to the application model.
	 * The generated id will be the prepended to be the {@link ApplicationModelRoot#CUSTOM} root.
	 * <p>
	 * The generated id will be the parent_item_id concatenated with the application_item_name concatenated
	 * with the resource's type.
	 */
	public IApplicationItem addEnvironmentResource(final EditableResource res, final String name) throws ApplicationModelException {
		
		// Unlike the other add methods, this id is the plain concatenation and does not go through
		// IdProvider, e.g. custom root id + "Env1" + type.
		final String customRoot = ApplicationModelRoot.CUSTOM.getRootID();
		res.setID(customRoot + name + res.getType());
		return addItem(customRoot, name, res);
	}
	
	/**
	 * Adds an physical resource to the application model, under the {@link ApplicationModelRoot#PHYSICAL} root.
	 * <p>
	 * The generated id is derived from the physical root id concatenated with the source path.
	 */
	public IApplicationItem addPhysicalResource(final EditableResource res, final String name, final String srcPath) throws ApplicationModelException {
		
		final String physicalRoot = ApplicationModelRoot.PHYSICAL.getRootID();
		// The id comes from the physical root id plus the source path, so the name takes no part
		// in it.
		res.setID(IdProvider.getInstance().create(physicalRoot + srcPath));
		return addItem(physicalRoot, name, res);
	}
	
	/**
	 * Adds an logical resource to the application model.
	 */
	public IApplicationItem addLogicalResource(final EditableResource res, final String parentId, final String name) throws ApplicationModelException {

		// The id is derived from the unique name, not the requested one, so it matches the name
		// actually stored in the model.
		final String uniqueName = makeNameUnique(name, res.getType(), parentId);
		res.setID(IdProvider.getInstance().create(parentId + uniqueName + res.getType()));
		return addItem(parentId, uniqueName, res);
	}

	/**
	 * Returns the name the backing store would give a new item under the parent's folder, without
	 * extension. Falls back to the requested name if the store throws CoreException.
	 */
	private String makeNameUnique(final String name, final String resType, final String parentId) {
		try {
			final IContainer parentContainer = getBackingStore().findFileWithId(parentId).getParent();		
			IApplicationItem parentItem = getItem(parentId);
			
			final String backingStoreName = getBackingStore().getBackingStoreName(parentItem.getType(), resType, name);
			final String uniqueName = IResourceUtils.generateUniqueName(parentContainer, backingStoreName, new IResource[0] );
			
			// The unique name is a file name, so its extension is trimmed before it is used as the
			// item name.
			return FileUtilities.trimExtension(uniqueName);
			
		} catch ( CoreException e ) {
			e.printStackTrace();
		}
		
		return name;
	}

	@Override
	protected IApplicationModel delegate() {
		return m_delegate;
	}
}
