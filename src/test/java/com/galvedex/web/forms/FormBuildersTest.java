package com.galvedex.web.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvedex.model.Catalog;
import com.galvedex.model.ChargeRecurrenceFrequency;
import com.galvedex.model.CurrencyValue;
import com.galvedex.model.Product;
import com.galvedex.model.ProductBundle;
import com.galvedex.model.ProductCharge;
import com.galvedex.model.Profile;
import com.galvedex.model.RateCard;
import com.galvedex.model.RateCardCharge;
import com.galvedex.model.RateCardComponent;
import com.galvedex.model.Revision;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class FormBuildersTest {

    private static final CurrencyValue USD = currency("USD");
    private static final CurrencyValue EUR = currency("EUR");
    private final Revision revision = new Revision();

    private static CurrencyValue currency(String code) {
        CurrencyValue value = new CurrencyValue();
        value.setCurrencyCode(code);
        return value;
    }

    @Test
    public void productChargesKeepOldPricesAndAddNewCurrencies() {
        ProductForm form = new ProductForm();
        Product product = new Product();
        ProductCharge old = new ProductCharge();
        old.setCurrencyValue(currency("USD"));
        old.setPrice(new BigDecimal("1.23456"));
        form.updateProductChargesFormList(product, Arrays.asList(old), Arrays.asList(USD, EUR), revision, false);
        List<ProductCharge> charges = form.getProductChargesFormList().get(0).getCharges();
        assertEquals(new BigDecimal("1.2346"), charges.get(0).getPrice());
        assertEquals(new BigDecimal("0.0000"), charges.get(1).getPrice());
        assertSame(EUR, charges.get(1).getCurrencyValue());
        assertSame(product, charges.get(1).getProduct());

        form.updateProductChargesFormList(product, null, Arrays.asList(USD), revision, true);
        assertEquals(BigDecimal.ZERO.setScale(4), form.getProductChargesFormList().get(1).getCharges().get(0).getPrice());

        form.createChargeEntriesForTheProductYetToBeCreated(Arrays.asList(USD, EUR), revision);
        assertEquals(2, form.getProductCharges().size());
        assertSame(revision, form.getProductCharges().get(1).getRevision());

        Catalog catalog = new Catalog();
        form.setCatalogFormListEntry(catalog, Arrays.asList(EUR), revision);
        assertSame(catalog, form.getCatalogChargesFormList().get(0).getCatalogProductCharges().get(0).getCatalog());
    }

    private static ProductBundle bundle(long months) {
        ChargeRecurrenceFrequency frequency = new ChargeRecurrenceFrequency();
        frequency.setFrequencyInMonths(months);
        RateCard rateCard = new RateCard();
        rateCard.setChargeType(frequency);
        ProductBundle bundle = new ProductBundle();
        bundle.setRateCard(rateCard);
        return bundle;
    }

    @Test
    public void rateCardChargesForNewRateCards() {
        RateCardForm form = new RateCardForm();
        form.updateRateCardChargesFormList(bundle(1), null, revision, Arrays.asList(USD, EUR), true);
        form.updateRateCardChargesFormList(bundle(0), null, revision, Arrays.asList(USD), true);
        RateCardChargesForm monthly = form.getRateCardChargesList().get(0);
        assertEquals(1, monthly.getRecurringRateCardChargesFormList().size());
        assertTrue(monthly.getRecurringRateCardChargesFormList().get(0).getRcc().isRecurring());
        assertEquals(2, monthly.getNonRecurringRateCardChargesFormList().get(0).getCharges().size());
        RateCardChargesForm oneTime = form.getRateCardChargesList().get(1);
        assertTrue(oneTime.getRecurringRateCardChargesFormList().isEmpty());
        assertFalse(oneTime.getNonRecurringRateCardChargesFormList().get(0).getRcc().isRecurring());
    }

    @Test
    public void rateCardChargesForExistingComponents() {
        RateCardComponent recurring = new RateCardComponent();
        recurring.setIsRecurring(true);
        RateCardComponent oneTime = new RateCardComponent();
        RateCardCharge old = new RateCardCharge();
        old.setCurrencyValue(currency("EUR"));
        old.setPrice(new BigDecimal("9.99"));
        Map<RateCardComponent, List<RateCardCharge>> components = new LinkedHashMap<RateCardComponent, List<RateCardCharge>>();
        components.put(recurring, Arrays.asList(old));
        components.put(oneTime, Collections.<RateCardCharge> emptyList());
        RateCardForm form = new RateCardForm();
        form.updateRateCardChargesFormList(bundle(1), components, revision, Arrays.asList(USD, EUR), false);
        RateCardChargesForm charges = form.getRateCardChargesList().get(0);
        List<RateCardCharge> recurringCharges = charges.getRecurringRateCardChargesFormList().get(0).getCharges();
        assertEquals(BigDecimal.ZERO.setScale(4), recurringCharges.get(0).getPrice());
        assertEquals(new BigDecimal("9.9900"), recurringCharges.get(1).getPrice());
        assertSame(revision, recurringCharges.get(1).getRevision());
        assertEquals(2, charges.getNonRecurringRateCardChargesFormList().get(0).getCharges().size());
    }

    @Test
    public void rateCardComponentChargesForms() {
        RateCardChargesForm form = new RateCardChargesForm();
        form.addRateCardComponentChargesForm(true, Arrays.asList(USD), revision);
        form.addRateCardComponentChargesForm(false, Arrays.asList(USD, EUR), revision);
        assertTrue(form.getRecurringRateCardChargesFormList().get(0).getRcc().isRecurring());
        assertEquals(2, form.getNonRecurringRateCardChargesFormList().get(0).getCharges().size());

        RateCardComponent recurring = new RateCardComponent();
        recurring.setIsRecurring(true);
        form.addRateCardComponentChargesForm(Arrays.asList(recurring, new RateCardComponent()), Arrays.asList(EUR));
        assertSame(recurring, form.getRecurringRateCardChargesFormList().get(1).getRcc());
        assertEquals(2, form.getNonRecurringRateCardChargesFormList().size());
    }

    @Test
    public void productBundleChargeEntries() {
        ProductBundleForm form = new ProductBundleForm();
        form.createChargeEntriesForTheProductBundle(Arrays.asList(USD, EUR), revision);
        assertEquals(2, form.getBundleOneTimeCharges().size());
        assertEquals(2, form.getBundleRecurringCharges().size());
        assertSame(EUR, form.getBundleRecurringCharges().get(1).getCurrencyValue());
    }

    @Test
    public void userFormProxiesItsUserAndResets() {
        com.galvedex.model.User model = new com.galvedex.model.User();
        model.setUsername("alice");
        model.setProfile(new Profile());
        UserForm form = new UserForm((com.citrix.cpbm.access.User) com.citrix.cpbm.access.proxy.CustomProxy.newInstance(model));
        com.citrix.cpbm.access.User before = form.getUser();
        form.reset();
        assertNotSame(before, form.getUser());
        assertEquals("alice", form.getUser().getUsername());
    }

    @Test
    public void creditCardTypesFromTheirPropertiesFile() {
        assertTrue(CreditCardType.names().contains("VISA"));
        assertTrue(CreditCardType.codes().contains("001"));
        assertEquals("002", CreditCardType.getCreditCardType("MASTERCARD").getCode());
        assertEquals(null, CreditCardType.getCreditCardType("UNKNOWN"));
        assertEquals(CreditCardType.names().size(), CreditCardType.values().size());
    }
}
