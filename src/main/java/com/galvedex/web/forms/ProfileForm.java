package com.galvedex.web.forms;

import com.galvedex.model.Profile;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

public class ProfileForm implements Comparable<ProfileForm> {

    @Valid
    @NotNull
    private Profile profile = new Profile();
    private boolean[] authorities;
    private String[] authorityNames;
    private boolean profileDelete;
    private boolean selected;
    private List<SelectedAuthority> typeList;
    private String authorityStr;
    private String name;
    private String description;

    /**
     * @return the authorityStr
     */
    public String getAuthorityStr() {
        return authorityStr;
    }

    /**
     * @param authorityStr the authorityStr to set
     */
    public void setAuthorityStr(String authorityStr) {
        this.authorityStr = authorityStr;
    }

    /**
     * @return the typeList
     */
    public List<SelectedAuthority> getTypeList() {
        return typeList;
    }

    /**
     * @param typeList the typeList to set
     */
    public void setTypeList(List<SelectedAuthority> typeList) {
        this.typeList = typeList;
    }

    
    /**
     * @return the selected
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * @param selected the selected to set
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * @return the profileDelete
     */
    public boolean isProfileDelete() {
        return profileDelete;
    }

    /**
     * @param profileDelete the profileDelete to set
     */
    public void setProfileDelete(boolean profileDelete) {
        this.profileDelete = profileDelete;
    }

    /**
     * @return the authorityNames
     */
    public String[] getAuthorityNames() {
        return authorityNames;
    }

    /**
     * @param authorityNames the authorityNames to set
     */
    public void setAuthorityNames(String[] authorityNames) {
        this.authorityNames = authorityNames;
    }

    public ProfileForm() {
    }

    /**
     * @param profile
     */
    public ProfileForm(Profile profile) {
        this.profile = profile;
    }

    /**
     * @param profile
     * @param authorities
     */
    public ProfileForm(Profile profile, boolean[] authorities) {
        this.profile = profile;
        this.authorities = authorities;
    }


    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the description
     */
    public final String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public final void setDescription(String description) {
        this.description = description;
    }


    public boolean[] getAuthorities() {
        return authorities;
    }

    public void setAuthorities(boolean[] authorities) {
        this.authorities = authorities;
    }

    /**
     * @return the profile
     */
    public Profile getProfile() {
        return profile;
    }

    /**
     * @param profile the profile to set
     */
    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(ProfileForm o) {
        long oid1 = this.getProfile().getId();
        long oid2 = o.getProfile().getId();
        return (oid1 < oid2 ? -1 : (oid1 == oid2 ? 0 : 1));
    }

}
